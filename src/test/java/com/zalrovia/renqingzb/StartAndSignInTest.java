package com.zalrovia.renqingzb;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrovia.renqingzb.activity.GuidePageActivity;
import com.zalrovia.renqingzb.activity.LoginActivity;
import com.zalrovia.renqingzb.activity.LoginPhoneActivity;
import com.zalrovia.renqingzb.activity.MainActivity;
import com.zalrovia.renqingzb.constant.SpConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Issue 10: start the app and sign in. */
public class StartAndSignInTest extends AppTest {

    @Test
    public void startShowsTheGuideThenLeadsToLogin() {
        GuidePageActivity guide = open(GuidePageActivity.class);
        View start = guide.findViewById(R.id.btn_start);
        assertEquals(View.GONE, start.getVisibility());

        RecyclerView pages = findPages((ViewGroup) guide.findViewById(R.id.cb));
        assertEquals(3, pages.getAdapter().getItemCount());
        String[] titles = guide.getResources().getStringArray(R.array.guide_title);
        assertEquals(titles[0], ((TextView) pages.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        System.out.println("guide page 1: " + titles[0]);

        pages.scrollToPosition(2);
        idle();
        assertEquals(View.VISIBLE, start.getVisibility());

        click(guide, R.id.btn_start);
        LoginActivity login = follow(guide, LoginActivity.class);
        assertTrue(guide.isFinishing());
        System.out.println("then: " + login.getClass().getSimpleName());
    }

    @Test
    public void signInByPhoneSavesTheUserAndOpensMain() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_login_phone);
        assertEquals("请先阅读并同意用户协议及隐私政策", ShadowToast.getTextOfLatestToast());

        click(login, R.id.layout_protocal);
        click(login, R.id.tv_login_phone);
        LoginPhoneActivity phoneLogin = follow(login, LoginPhoneActivity.class);
        assertNotNull(phoneLogin);

        MainActivity main = signIn();
        assertFalse(SpConstant.getUserToken().isEmpty());
        assertFalse(main.isFinishing());
    }

    private static RecyclerView findPages(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
        }
        throw new AssertionError("no pages");
    }
}
