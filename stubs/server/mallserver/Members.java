// Part of the backend stand-in: addresses, bank cards, wallet and ledgers, withdraw, transfer, recharge, fans, favourites and follows.
package mallserver;

public class Members {

    static void register(MallServer s) {
    }
}
