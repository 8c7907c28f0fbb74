// Stand-in for the AndroidPicker library (cn.qqtheme.framework): a province of an address picker.
// The app only keeps an (empty) list of them, so it carries nothing.
package cn.qqtheme.framework.entity;

public class Province {
}
