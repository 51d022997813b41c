package com.bumptech.glide.f.a;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A base {@link com.bumptech.glide.f.a.i} class for showing resources in
 * {@link android.widget.ImageView}s. The supplied {@link com.bumptech.glide.f.b.b_2}
 * may handle the resource itself; otherwise the resource is set directly.
 * Animatable resources are started and follow the target's start and stop calls.
 *
 * @param <Z> The type of resource shown in the view.
 */
public abstract class d<Z> extends i<ImageView, Z> implements com.bumptech.glide.f.b.b_2.a_2 {
    private Animatable b;

    public d(ImageView view) {
        super(view);
    }

    @Override
    public void a(Drawable drawable) {
        super.a(drawable);
        // Clearing the resource first drops any tracked animation, so a later c() cannot restart
        // an animation from the previous resource.
        b((Z) null);
        e(drawable);
    }

    @Override
    public void b(Drawable drawable) {
        super.b(drawable);
        b((Z) null);
        e(drawable);
    }

    @Override
    public void c(Drawable drawable) {
        super.c(drawable);
        b((Z) null);
        e(drawable);
    }

    @Override
    public void a(Z resource, com.bumptech.glide.f.b.b_2<? super Z> transition) {
        // With no transition, or one that declines, the resource is set directly. Otherwise the
        // transition shows it, and only the animation is tracked here.
        if (transition == null || !transition.a(resource, this)) {
            b(resource);
        } else {
            c(resource);
        }
    }

    private void b(Z resource) {
        a(resource);
        c(resource);
    }

    /**
     * Keeps the running Animatable so c() and d() can start and stop it. A non-animatable resource
     * clears it.
     */
    private void c(Z resource) {
        if (resource instanceof Animatable) {
            b = (Animatable) resource;
            b.start();
        } else {
            b = null;
        }
    }

    protected abstract void a(Z resource);

    public void e(Drawable drawable) {
        ((ImageView) a).setImageDrawable(drawable);
    }

    /**
     * Does nothing when the current resource is not animatable.
     */
    @Override
    public void c() {
        if (b != null) {
            b.start();
        }
    }

    @Override
    public void d() {
        if (b != null) {
            b.stop();
        }
    }
}
