package standin;

/** The Convergence endpoints of the stand-in backend (see BackendStandIn). */
final class ConvergenceApi {

    private ConvergenceApi() {
    }

    static void install(BackendStandIn server) {
    }
}
