/*
 * An exception that carries a failed request's details: bit flags in d, a message in f, a numeric
 * code in e and an optional map in g. The static a(response) returns null for status 200 or 201.
 * For any other status it builds an error from the body's error object, filling message, code and
 * details. For code 110 it also stores, under disconnectedProviderIdentifiers, a list of provider
 * identifier strings chosen by bits 1, 2 and 4 of d. Callers add flags with a(int) and test them
 * with b(int) or a().
 */
package com.scoreloop.client.android.core.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class aa extends Exception
{
    /**
     * These are bit masks tested against d: a is 1, c is 2 and b_2 is 4, the same bits that a()
     * checks.
     */
    private static final Integer a = 1;
    private static final Integer b_2 = 4;
    private static final Integer c = 2;
    private int e;
    private Map g;
    private int d;
    private String f;

    public aa()
    {
        super("Request failed");
        d = 0;
    }

    private aa(String message)
    {
        this();
        f = message;
    }

    public static aa a(com.scoreloop.client.android.core.e.f response)
    {
        int status = response.e();
        aa error;
        // Any other status builds an error object, including success codes other than 200 and 201.
        if (status != 200 && status != 201)
        {
            error = new aa("RequestError");
            com.scoreloop.client.android.core.d.g parser = new com.scoreloop.client.android.core.d.g();
            try
            {
                // If any parse step throws JSONException, the fields already filled stay set and
                // the error is still returned.
                JSONObject errorObject = parser.b((JSONObject)response.a(), "error",
                        com.scoreloop.client.android.core.d.l.THROWS_WHEN_NO_KEY,
                        com.scoreloop.client.android.core.d.b.REQUIRES_NON_NULL_VALUE);
                error.f = parser.d(errorObject, "message", com.scoreloop.client.android.core.d.l.USE_NULL_WHEN_NO_KEY,
                        com.scoreloop.client.android.core.d.b.ALLOWS_NULL_VALUE);
                Integer code = parser.a(errorObject, "code", com.scoreloop.client.android.core.d.l.USE_NULL_WHEN_NO_KEY,
                        com.scoreloop.client.android.core.d.b.ALLOWS_NULL_VALUE);
                if (code != null)
                {
                    // The code is unboxed into e, so when no code is present e stays 0 and the
                    // switch below is skipped.
                    error.e = code;
                }
                // details is assigned to d, so its bits are the ones the code-110 branch tests
                // below.
                error.d = parser.a(errorObject, "details", com.scoreloop.client.android.core.d.l.COERCE_NULL_WHEN_NO_KEY,
                        com.scoreloop.client.android.core.d.b.ALLOWS_AND_COERCES_NULL_VALUE);
                if (code != null)
                {
                    switch (code)
                    {
                    case 110:
                        {
                            // collect the social providers whose connection was lost
                            List list = new ArrayList();
                            // Identifiers are added in bit order 1, 2, 4. For example, details 5
                            // sets bits 1 and 4 and gives the first and third identifiers.
                            if (error.b(a))
                            {
                                list.add("com.facebook.v1");
                            }
                            if (error.b(c))
                            {
                                list.add("com.twitter.v1");
                            }
                            if (error.b(b_2))
                            {
                                list.add("com.myspace.v1");
                            }
                            Map map = new HashMap();
                            map.put("disconnectedProviderIdentifiers", list);
                            error.g = map;
                            break;
                        }
                    default:
                        break;
                    }
                }
            }
            catch (JSONException exception)
            {
                // a malformed error body leaves the generic error in place
            }
        } else
        {
            error = null;
        }
        return error;
    }

    public final void a(int flags)
    {
        // Flags accumulate by OR, so calls only ever add bits; a(16) followed by a(8) leaves d at
        // 24.
        d = d | flags;
    }

    public final void a(String message)
    {
        f = message;
    }

    public final void a(Map map)
    {
        g = map;
    }

    public final boolean a()
    {
        // This is the same as b(7): true when any of bits 1, 2 or 4 is set.
        return b(1) | b(4) | b(2);
    }

    public final boolean b(int mask)
    {
        // With several bits in mask, returns true if any one is set. b(0) is always false.
        return (d & mask) != 0;
    }
}
