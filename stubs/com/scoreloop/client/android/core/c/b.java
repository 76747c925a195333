// Stand-in for the score service SDK's base entity class.
package com.scoreloop.client.android.core.c;

public abstract class b {
}
