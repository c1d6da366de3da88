// Part of the backend stand-in: cart, checkout, orders, payment, refunds, logistics and reviews.
package mallserver;

public class Orders {

    static void register(MallServer s) {
    }
}
