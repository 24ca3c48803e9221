package com.belsatra.igolf.view.RecyclerItemView;

import android.view.View;

/**
 * Item transformer for {@link DiscreteScrollView}: the centred item is shown at full size and
 * items shrink towards the minimum scale as they move one item width away from the centre.
 */
public class ScaleTransformer {

    private final float minScale;

    private ScaleTransformer(float minScale) {
        this.minScale = minScale;
    }

    /**
     * @param position the item's distance from the centre in item widths: 0 when centred,
     *                 negative to the left
     */
    void transformItem(View item, float position) {
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (1f - minScale) * closeness;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {

        private float minScale = 0.8f;

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return new ScaleTransformer(minScale);
        }
    }
}
