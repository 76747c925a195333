package com.scoreloop.client.android.core.a;

import org.json.JSONObject;

final class ad extends b
{
    private com.scoreloop.client.android.core.e.d b;
    private com.scoreloop.client.android.core.e.d d;
    private com.scoreloop.client.android.core.c.y c;

    ad(com.scoreloop.client.android.core.c.k owner, k session)
    {
        super(owner, session);
        c = owner.c();
    }

    @Override
    final boolean a(com.scoreloop.client.android.core.e.d request, com.scoreloop.client.android.core.e.f response)
    {
        try
        {
            int status = response.e();
            JSONObject jsonobject = response.d().optJSONObject(com.scoreloop.client.android.core.c.y.b);
            if (((e)request).d() == j.VERIFY)
            {
                // On verify, a 404 is not an error. It returns false and leaves the create request
                // b in place.
                if (status == 404)
                {
                    return false;
                }
                // verification succeeded, so the pending create request is no longer needed
                if (b != null)
                {
                    b.m();
                }
                b = null;
            }
            // Any other non-success status, or a body without the object, throws. For verify, b
            // has already been dropped by then.
            if (status != 200 && status != 201 || jsonobject == null)
            {
                throw new Exception("Request failed with status: " + status);
            }
            c.a(jsonobject.getString("id"));
            // A "freed" state wins regardless of status. Otherwise 200 means VERIFIED and 201
            // means CREATED.
            if ("freed".equalsIgnoreCase(jsonobject.optString("state")))
            {
                c.a(com.scoreloop.client.android.core.c.w.FREED);
            } else
            {
                com.scoreloop.client.android.core.c.w state;
                if (status == 200)
                    state = com.scoreloop.client.android.core.c.w.VERIFIED;
                else
                    state = com.scoreloop.client.android.core.c.w.CREATED;
                c.a(state);
            }
            return true;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    @Override
    protected final void g()
    {
        super.g();
        // Removes a pending verify request unless d.l() is true, and forgets d either way.
        if (d != null)
        {
            if (!d.l())
            {
                d().e().b(d);
            }
            d = null;
        }
    }

    final void i()
    {
        g();
        // Verify is queued before create so that a successful verify can drop the create request.
        d = new e(c(), c, j.VERIFY);
        a(d);
        b = new e(c(), c, j.CREATE);
        a(b);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
