package com.bumptech.glide.g;

import com.bumptech.glide.c.h;

import java.security.MessageDigest;

/**
 * A {@link h} that wraps an arbitrary object and compares by that object's equality.
 */
public final class c_2 implements h {
  private final Object b;

  public c_2(Object value) {
    this.b = com.bumptech.glide.h.h.a(value);
  }

  @Override
  public void a(MessageDigest digest) {
    // Digests the toString() form, so unequal values with the same string form produce the same
    // digest.
    digest.update(b.toString().getBytes(a_4));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof c_2) {
      c_2 other = (c_2) o;
      return b.equals(other.b);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return b.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{"
        + "object=" + b
        + '}';
  }
}
