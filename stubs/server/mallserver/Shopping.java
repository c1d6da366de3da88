// Part of the backend stand-in: home page, goods, categories, search, goods detail, packages, cloud warehouse, rebate goods.
package mallserver;

public class Shopping {

    static void register(MallServer s) {
    }
}
