// Stand-in for the ad service: the banner sizes the project names.
package unnamed;

public enum BannerSize {
    MAIN_BANNER
}
