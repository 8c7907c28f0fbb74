package appserver;

/** Test code only: ends a user's sessions on the server stand-in, as an expired login would. */
public final class TestSession {
    private TestSession() {
    }

    public static void end(AppServer server, String phone) {
        synchronized (server) {
            server.sessions.values().removeIf(server.userByPhone(phone).id::equals);
        }
    }
}
