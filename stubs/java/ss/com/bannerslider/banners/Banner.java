// Stand-in for BannerSlider's Banner (ss.com.bannerslider: the real library is not served by the
// registry). The base type of the banners a BannerSlider shows.
package ss.com.bannerslider.banners;

public abstract class Banner {
}
