// Part of the backend stand-in: live rooms, live goods and reports.
package mallserver;

public class Live {

    static void register(MallServer s) {
    }
}
