// Replacement for the banner library's click listener (not served): gets the 0-based page clicked.
package com.youth.banner.a;

public interface b {
    void a(int position);
}
