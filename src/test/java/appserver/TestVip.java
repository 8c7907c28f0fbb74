package appserver;

/** Test code only: makes a user of the server stand-in VIP, which billing never does, or ends it. */
public final class TestVip {
    private TestVip() {
    }

    public static void grant(AppServer server, String phone) {
        server.userByPhone(phone).vip = true;
    }

    /** The membership ends (the stand-in has no such action). */
    public static void end(AppServer server, String phone) {
        server.userByPhone(phone).vip = false;
    }
}
