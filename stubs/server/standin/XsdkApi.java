package standin;

/** The Xsdk endpoints of the stand-in backend (see BackendStandIn). */
final class XsdkApi {

    private XsdkApi() {
    }

    static void install(BackendStandIn server) {
    }
}
