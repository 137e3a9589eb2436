// Stand-in for the ad service: an ad request that carries nothing.
package unnamed;

public class AdRequestData {
    public static class Builder {
        public AdRequestData build() {
            return new AdRequestData();
        }
    }
}
