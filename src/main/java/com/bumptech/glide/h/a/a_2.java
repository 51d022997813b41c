package com.bumptech.glide.h.a;

import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for creating pools that create objects on demand and reset them on release.
 */
public final class a_2 {
  /**
   * Shared no-op resetter. It ignores its argument, so the unchecked cast in b() cannot fail at
   * run time.
   */
  private static final d<Object> a = new d<Object>() {
    @Override
    public void a(Object object) {
      // Do nothing.
    }
  };
  /**
   * Resets objects before they are returned to a pool so they can be safely re-used.
   *
   * @param <T> The type of the object being reset.
   */
  public interface d<T> {
    void a(T object);
  }

  /**
   * Creates objects when a pool has none available.
   *
   * @param <T> The type of the object being created.
   */
  public interface a_3<T> {
    T b();
  }

  /**
   * An object whose acquisitions and releases are tracked by its verifier.
   */
  public interface c_2 {
    com.bumptech.glide.h.a.b_2 b_();
  }

  /**
   * Objects from these pools are tracked, and nothing is reset on release. a() wraps a SimplePool
   * and b() wraps a SynchronizedPool for use from several threads.
   */
  public static <T extends c_2> Pools.a_2<T> a(
      int size, a_3<T> factory) {
    return a(new Pools.SimplePool<T>(size), factory);
  }

  public static <T extends c_2> Pools.a_2<T> b(
      int size, a_3<T> factory) {
    return a(new Pools.SynchronizedPool<T>(size), factory);
  }

  private static <T extends c_2> Pools.a_2<T> a(
      Pools.a_2<T> pool, a_3<T> factory) {
    return a(pool, factory, b());
  }

  private static <T> Pools.a_2<T> a(
      Pools.a_2<T> pool, a_3<T> factory, d<T> resetter) {
    return new b_2<>(pool, factory, resetter);
  }

  /**
   * Creates a new synchronized pool of lists that holds at most {@code maxPoolSize} instances.
   * Lists are cleared when they are released.
   *
   * @param maxPoolSize The maximum size of the pool.
   */
  public static <T> Pools.a_2<List<T>> a(int maxPoolSize) {
    Pools.a_2<List<T>> pool = new Pools.SynchronizedPool<>(maxPoolSize);
    a_3<List<T>> factory =
        new a_3<List<T>>() {
          @Override
          public List<T> b() {
            return new ArrayList<>();
          }
        };
    // Released lists are cleared, so every acquired list starts empty.
    d<List<T>> resetter =
        new d<List<T>>() {
          @Override
          public void a(List<T> object) {
            object.clear();
          }
        };

    return a(pool, factory, resetter);
  }

  /**
   * Creates a new synchronized pool of lists that holds at most 20 instances.
   */
  public static <T> Pools.a_2<List<T>> a() {
    // Same as a(20).
    return a(20);
  }

  @SuppressWarnings("unchecked")
  private static <T> d<T> b() {
    return (d<T>) a;
  }

  /**
   * A pool that creates objects through its factory when empty, resets objects on release
   * and reports acquisitions and releases to tracked objects.
   *
   * @param <T> The type of object in the pool.
   */
  private static final class b_2<T> implements Pools.a_2<T> {
    private final a_3<T> a;
    private final d<T> b;
    private final Pools.a_2<T> c;

    b_2(Pools.a_2<T> pool, a_3<T> factory, d<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T a() {
      // An empty pool falls back to the factory, so callers get a new object instead of null.
      T result = c.a();
      if (result == null) {
        result = a.b();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // Acquisition is reported for both new and reused objects.
      if (result instanceof c_2) {
        ((c_2) result).b_().a(false /*isRelease*/);
      }
      return result;
    }

    @Override
    public boolean a(T instance) {
      // Release is reported before the reset and before the object goes back to the pool. The
      // reset runs even when the wrapped pool does not keep the instance, and its result is passed
      // back unchanged.
      if (instance instanceof c_2) {
        ((c_2) instance).b_().a(true /*isRelease*/);
      }
      b.a(instance);
      return c.a(instance);
    }
  }
}
