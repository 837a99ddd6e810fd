package ads.mediation.cache;

/**
 * Stands in for AnyThink's internal mediation engine: one placement's strategy from AnyThink's
 * server; status 1 means the placement loads again after a show.
 */
public class AdRequestState {

    private final int status;

    public AdRequestState(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
