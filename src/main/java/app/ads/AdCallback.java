/*
 * Base for ad results: subclasses must implement onRewarded, while onDismissed does nothing by
 * default.
 */
package app.ads;

public abstract class AdCallback {
    public void onDismissed(){ }

    public abstract void onRewarded();
}
