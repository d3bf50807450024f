/*
 * Builds and maintains a button's background as a ripple drawable whose content is an inset layer
 * of two shape drawables and whose mask is a third shape. updateBackground rebuilds the whole
 * stack from the helper's fields and installs it on the button; updateShapeAppearance and
 * updateTint push later shape and stroke changes into the existing layers without rebuilding.
 * getMaterialShapeDrawable is the shared path to the two content layers and returns null until a
 * background has been built.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;
import com.pelvadex.android.R;

public final class MaterialButtonHelper {
    public final MaterialButton materialButton;
    public ShapeAppearanceModel shapeAppearanceModel;
    public MaterialShapeListener materialShapeListener;
    /**
     * Insets in pixels passed to the InsetDrawable around the layer stack; updatePadding keeps top
     * and bottom padding in step with them.
     */
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public int cornerRadius;
    public PorterDuff.Mode tintMode;
    public ColorStateList tintList;
    public ColorStateList strokeColor;
    public int strokeWidth;
    public ColorStateList rippleColor;
    /**
     * When true, the surface layer's stroke uses the theme's colorSurface; otherwise its stroke
     * color is 0.
     */
    public boolean useMaterialThemeColors = false;
    /**
     * When true, updatePadding shifts padding only and leaves the current background with its old
     * insets.
     */
    public boolean backgroundSet = false;
    public boolean pressed = false;
    public boolean checked;
    public boolean checkable = true;
    /**
     * Null until updateBackground runs; the other update methods reach every layer through it.
     */
    public RippleDrawable rippleDrawable;
    public ShapeAppearance shapeAppearance;
    public ShapeAppearanceOverlay shapeAppearanceOverlay;
    public int elevation;
    /**
     * Mask shape of the ripple, built and stored by updateBackground.
     */
    public DrawableWrapper outlineDrawable;

    public MaterialButtonHelper(MaterialButton materialButton, ShapeAppearanceModel shapeAppearanceModel) {
        this.materialButton = materialButton;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    /**
     * Unwraps ripple layer 0 (the inset) to its inner layer list; updateBackground puts the
     * surface layer at index 0 and the main layer at index 1, so z true selects the surface layer
     * and false the main one. Returns null when no ripple exists yet.
     */
    public final DrawableWrapper getMaterialShapeDrawable(boolean z) {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
            LayerDrawable layerDrawable2 = (LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable();
            return (DrawableWrapper) layerDrawable2.getDrawable(!z ? 1 : 0);
        }
        return null;
    }

    /**
     * Changes the top and bottom insets while keeping the content area: padding shifts by each
     * inset's change. Example: old insetTop 4, new 10, padding top 12 becomes 18.
     */
    public final void updatePadding(int top, int bottom) {
        MaterialButton materialButton = this.materialButton;
        int paddingStart = materialButton.getPaddingStart();
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = materialButton.getPaddingEnd();
        int paddingBottom = materialButton.getPaddingBottom();

        // Old values are read before the fields are overwritten, because the padding shift needs
        // them.
        int oldTop = this.insetTop;
        int oldBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;

        // The rebuild makes the InsetDrawable pick up the new inset values.
        if (!backgroundSet) {
            updateBackground();
        }
        materialButton.setPaddingRelative(paddingStart, paddingTop + top - oldTop, paddingEnd, paddingBottom + bottom - oldBottom);
    }

    public final void updateBackground() {
        // Main layer: filled with tintList and tintMode, outlined with strokeWidth and
        // strokeColor.
        DrawableWrapper materialShapeDrawable = new DrawableWrapper(shapeAppearanceModel);
        ShapeAppearance shapeAppearance = this.shapeAppearance;
        if (shapeAppearance != null) {
            materialShapeDrawable.setShapeAppearance(shapeAppearance);
        }
        ShapeAppearanceOverlay shapeAppearanceOverlay = this.shapeAppearanceOverlay;
        if (shapeAppearanceOverlay != null) {
            materialShapeDrawable.setShapeAppearanceOverlay(shapeAppearanceOverlay);
        }
        MaterialShapeListener materialShapeListener = this.materialShapeListener;
        if (materialShapeListener != null) {
            materialShapeDrawable.shapeListener = materialShapeListener;
        }
        MaterialButton materialButton = this.materialButton;
        materialShapeDrawable.initialize(materialButton.getContext());
        materialShapeDrawable.setTintList(tintList);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            materialShapeDrawable.setTintMode(mode);
        }
        float f = strokeWidth;
        ColorStateList colorStateList = this.strokeColor;
        DrawableState drawableState = materialShapeDrawable.drawableState;
        drawableState.strokeWidth = f;
        materialShapeDrawable.invalidateSelf();
        DrawableState drawableState2 = materialShapeDrawable.drawableState;
        // State is re-applied only when the stroke color reference differs from the one already
        // held.
        if (drawableState2.strokeColor != colorStateList) {
            drawableState2.strokeColor = colorStateList;
            materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
        }
        // Surface layer: transparent fill (tint 0) with the same stroke width, stroked in
        // colorSurface or in 0 as useMaterialThemeColors decides.
        DrawableWrapper materialShapeDrawable2 = new DrawableWrapper(shapeAppearanceModel);
        ShapeAppearance shapeAppearance2 = this.shapeAppearance;
        if (shapeAppearance2 != null) {
            materialShapeDrawable2.setShapeAppearance(shapeAppearance2);
        }
        ShapeAppearanceOverlay shapeAppearanceOverlay2 = this.shapeAppearanceOverlay;
        if (shapeAppearanceOverlay2 != null) {
            materialShapeDrawable2.setShapeAppearanceOverlay(shapeAppearanceOverlay2);
        }
        materialShapeDrawable2.setTint(0);
        float f2 = strokeWidth;
        int surfaceColor = useMaterialThemeColors ? JobFactory.resolveColor(materialButton, R.attr.colorSurface) : 0;
        DrawableState drawableState3 = materialShapeDrawable2.drawableState;
        drawableState3.strokeWidth = f2;
        materialShapeDrawable2.invalidateSelf();
        ColorStateList valueOf = ColorStateList.valueOf(surfaceColor);
        DrawableState drawableState4 = materialShapeDrawable2.drawableState;
        if (drawableState4.strokeColor != valueOf) {
            drawableState4.strokeColor = valueOf;
            materialShapeDrawable2.onStateChange(materialShapeDrawable2.getState());
        }
        // Mask shape: tint -1 is opaque white, so the ripple covers the whole shape.
        DrawableWrapper materialShapeDrawable3 = new DrawableWrapper(shapeAppearanceModel);
        this.outlineDrawable = materialShapeDrawable3;
        ShapeAppearance shapeAppearance3 = this.shapeAppearance;
        if (shapeAppearance3 != null) {
            materialShapeDrawable3.setShapeAppearance(shapeAppearance3);
        }
        ShapeAppearanceOverlay shapeAppearanceOverlay3 = this.shapeAppearanceOverlay;
        if (shapeAppearanceOverlay3 != null) {
            this.outlineDrawable.setShapeAppearanceOverlay(shapeAppearanceOverlay3);
        }
        this.outlineDrawable.setTint(-1);
        ColorStateList colorStateList2 = this.rippleColor;
        // A missing ripple color becomes fully transparent, so no ripple shows.
        if (colorStateList2 == null) {
            colorStateList2 = ColorStateList.valueOf(0);
        }
        // The surface layer comes first so the main layer draws over it; both are inset by the
        // four inset fields.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{materialShapeDrawable2, materialShapeDrawable});
        int i = this.insetLeft;
        int i2 = this.insetTop;
        int i3 = this.insetRight;
        int i4 = this.insetBottom;
        InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, i, i2, i3, i4);
        DrawableWrapper drawableWrapper = this.outlineDrawable;
        this.rippleDrawable = new RippleDrawable(colorStateList2, insetDrawable, drawableWrapper);
        materialButton.setInternalBackground(this.rippleDrawable);
        // Elevation and the button's drawable state go to the main layer, found through the same
        // lookup the other methods use; the ripple was just built, so it is found.
        DrawableWrapper materialShapeDrawable4 = getMaterialShapeDrawable(false);
        if (materialShapeDrawable4 != null) {
            materialShapeDrawable4.setElevation(this.elevation);
            materialShapeDrawable4.setState(materialButton.getDrawableState());
        }
    }

    /**
     * Reapplies shape settings to the existing layers: each content layer takes shapeAppearance if
     * set, else the base model, then any overlay; the mask takes the base model, then appearance
     * and overlay when it is a DrawableWrapper. Layers that do not exist yet are skipped.
     */
    public final void updateShapeAppearance() {
        MaterialShapeDrawable materialShapeDrawable;
        DrawableWrapper materialShapeDrawable4 = getMaterialShapeDrawable(false);

        if (materialShapeDrawable4 != null) {
            ShapeAppearance shapeAppearance = this.shapeAppearance;
            if (shapeAppearance != null) {
                materialShapeDrawable4.setShapeAppearance(shapeAppearance);
            } else {
                materialShapeDrawable4.setShapeAppearanceModel(shapeAppearanceModel);
            }
            ShapeAppearanceOverlay shapeAppearanceOverlay = this.shapeAppearanceOverlay;
            if (shapeAppearanceOverlay != null) {
                materialShapeDrawable4.setShapeAppearanceOverlay(shapeAppearanceOverlay);
            }
        }

        DrawableWrapper materialShapeDrawable5 = getMaterialShapeDrawable(true);
        if (materialShapeDrawable5 != null) {
            ShapeAppearance shapeAppearance2 = this.shapeAppearance;
            if (shapeAppearance2 != null) {
                materialShapeDrawable5.setShapeAppearance(shapeAppearance2);
            } else {
                materialShapeDrawable5.setShapeAppearanceModel(shapeAppearanceModel);
            }
            ShapeAppearanceOverlay shapeAppearanceOverlay2 = this.shapeAppearanceOverlay;
            if (shapeAppearanceOverlay2 != null) {
                materialShapeDrawable5.setShapeAppearanceOverlay(shapeAppearanceOverlay2);
            }
        }

        // The mask layer sits at index 2 when present, otherwise at index 1
        LayerDrawable layerDrawable = this.rippleDrawable;
        // The three-argument RippleDrawable built in updateBackground has two layers, content and
        // mask, so index 1 is taken; a ripple with one layer or none gives null.
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
            if (this.rippleDrawable.getNumberOfLayers() > 2) {
                materialShapeDrawable = (MaterialShapeDrawable) this.rippleDrawable.getDrawable(2);
            } else {
                materialShapeDrawable = (MaterialShapeDrawable) this.rippleDrawable.getDrawable(1);
            }
        } else {
            materialShapeDrawable = null;
        }

        if (materialShapeDrawable != null) {
            materialShapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
            if (materialShapeDrawable instanceof DrawableWrapper) {
                DrawableWrapper materialShapeDrawable6 = (DrawableWrapper) materialShapeDrawable;
                ShapeAppearance shapeAppearance3 = this.shapeAppearance;
                if (shapeAppearance3 != null) {
                    materialShapeDrawable6.setShapeAppearance(shapeAppearance3);
                }
                ShapeAppearanceOverlay shapeAppearanceOverlay3 = this.shapeAppearanceOverlay;
                if (shapeAppearanceOverlay3 != null) {
                    materialShapeDrawable6.setShapeAppearanceOverlay(shapeAppearanceOverlay3);
                }
            }
        }
    }

    /**
     * Pushes strokeWidth and strokeColor into the main layer, then the same width with the
     * colorSurface-or-0 stroke color into the surface layer; the surface layer is updated only
     * when the main layer exists.
     */
    public final void updateTint() {
        DrawableWrapper drawableWrapper = getMaterialShapeDrawable(false);
        DrawableWrapper drawableWrapper2 = getMaterialShapeDrawable(true);
        if (drawableWrapper != null) {
            float f = strokeWidth;
            ColorStateList colorStateList = this.strokeColor;
            DrawableState drawableState = drawableWrapper.drawableState;
            drawableState.strokeWidth = f;
            drawableWrapper.invalidateSelf();
            DrawableState drawableState2 = drawableWrapper.drawableState;
            if (drawableState2.strokeColor != colorStateList) {
                drawableState2.strokeColor = colorStateList;
                drawableWrapper.onStateChange(drawableWrapper.getState());
            }

            if (drawableWrapper2 != null) {
                float f2 = strokeWidth;
                // Same color rule as in updateBackground, resolved again on each call.
                int surfaceColor = useMaterialThemeColors ? JobFactory.resolveColor(materialButton, R.attr.colorSurface) : 0;
                DrawableState drawableState3 = drawableWrapper2.drawableState;
                drawableState3.strokeWidth = f2;
                drawableWrapper2.invalidateSelf();
                ColorStateList valueOf = ColorStateList.valueOf(surfaceColor);
                DrawableState drawableState4 = drawableWrapper2.drawableState;
                if (drawableState4.strokeColor != valueOf) {
                    drawableState4.strokeColor = valueOf;
                    drawableWrapper2.onStateChange(drawableWrapper2.getState());
                }
            }
        }
    }
}
