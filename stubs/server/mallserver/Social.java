// Part of the backend stand-in: me page, shops, DIY shop, nearby, community dynamics.
package mallserver;

public class Social {

    static void register(MallServer s) {
    }
}
