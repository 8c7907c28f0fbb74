package appserver;

/** Test code only: makes a user of the server stand-in VIP, which billing never does. */
public final class TestVip {
    private TestVip() {
    }

    public static void grant(AppServer server, String phone) {
        server.userByPhone(phone).vip = true;
    }
}
