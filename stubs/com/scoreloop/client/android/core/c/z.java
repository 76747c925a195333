// Stand-in for the score service SDK's entity interface: c() names the entity's type.
package com.scoreloop.client.android.core.c;

public interface z {

    String c();
}
