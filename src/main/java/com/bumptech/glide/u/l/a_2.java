package com.bumptech.glide.u.l;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Static factory methods for pools that create new objects when empty and reset released ones. */
public final class a_2 {
  /**
   * One shared no-op resetter serves every element type, because it never touches its argument.
   */
  private static final g_2<Object> a =
      new g_2<Object>() {
        @Override
        public void a(Object element) {
          // do nothing
        }
      };

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static <T extends f_2> a.g.n.e_2<T> a(int size, d_2<T> factory) {
    // Pools of f_2 objects get the no-op resetter, but e_2 still sets their d() state on every
    // acquire and release.
    return a(new a.g.n.g_2(size), factory);
  }

  /** Returns a pool of lists that are cleared when they are released. */
  public static <T> a.g.n.e_2<List<T>> b() {
    // The default capacity for list pools is 20.
    return a(20);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static <T> a.g.n.e_2<List<T>> a(int size) {
    d_2<List<T>> factory =
        new d_2<List<T>>() {
          @Override
          public List<T> a() {
            return new ArrayList<>();
          }
        };
    g_2<List<T>> resetter =
        new g_2<List<T>>() {
          @Override
          public void a(List<T> object) {
            // Lists are emptied on release, so the next caller to acquire one gets an empty list.
            object.clear();
          }
        };
    return a(new a.g.n.g_2(size), factory, resetter);
  }

  private static <T extends f_2> a.g.n.e_2<T> a(a.g.n.e_2<T> pool, d_2<T> factory) {
    return a(pool, factory, a_2.<T>a());
  }

  private static <T> a.g.n.e_2<T> a(
      a.g.n.e_2<T> pool,
      d_2<T> factory,
      g_2<T> resetter) {
    return new e_2<T>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> g_2<T> a() {
    // The unchecked cast holds for any T because the shared resetter ignores the object it
    // receives.
    return (g_2<T>) a;
  }

  /** An object whose recycled state is tracked while it moves in and out of a pool. */
  public interface f_2 {
    c_2 d();
  }

  /**
   * Creates new instances when the pool is empty.
   *
   * @param <T> type of the items to create.
   */
  public interface d_2<T> {
    /** Returns a new instance. */
    T a();
  }

  /**
   * Resets objects before they are put back into the pool.
   *
   * @param <T> the type of object being reset.
   */
  public interface g_2<T> {
    /**
     * Reset the given object before it is returned to the pool.
     *
     * @param object The object to be reset.
     */
    void a(T object);
  }

  private static final class e_2<T> implements a.g.n.e_2<T> {
    private final d_2<T> a;
    private final g_2<T> b;
    private final a.g.n.e_2<T> c;

    e_2(
        a.g.n.e_2<T> pool,
        d_2<T> factory,
        g_2<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T acquire() {
      // A null result means the inner pool is empty, and only then is the factory called.
      T result = c.acquire();
      if (result == null) {
        result = a.a();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // Objects that implement f_2 get d().a(false) when handed out and d().a(true) when released.
      if (result instanceof f_2) {
        ((f_2) result).d().a(false);
      }
      return result;
    }

    @Override
    public boolean a(T instance) {
      // The state is set and the object reset before the inner pool is offered it, even if the
      // pool then declines it.
      if (instance instanceof f_2) {
        ((f_2) instance).d().a(true);
      }
      b.a(instance);
      // The inner pool's accept/reject result is returned unchanged.
      return c.a(instance);
    }
  }
}
