package com.scoreloop.client.android.core.a;

import org.json.JSONObject;

final class ad extends b
{
    private com.scoreloop.client.android.core.e.d createRequest;
    private com.scoreloop.client.android.core.e.d verifyRequest;
    private com.scoreloop.client.android.core.c.y device;

    ad(com.scoreloop.client.android.core.c.k owner, k observer)
    {
        super(owner, observer);
        device = owner.c();
    }

    @Override
    final boolean a(com.scoreloop.client.android.core.e.d request, com.scoreloop.client.android.core.e.f response)
    {
        try
        {
            int status = response.e();
            JSONObject deviceJson = response.d().optJSONObject(com.scoreloop.client.android.core.c.y.b);
            if (((e)request).d() == j.VERIFY)
            {
                // On verify, a 404 is not an error. It returns false and leaves the create request
                // in place.
                if (status == 404)
                {
                    return false;
                }
                // verification succeeded, so the pending create request is no longer needed
                if (createRequest != null)
                {
                    createRequest.m();
                }
                createRequest = null;
            }
            // Any other non-success status, or a body without the object, throws. For verify, the
            // create request has already been dropped by then.
            if (status != 200 && status != 201 || deviceJson == null)
            {
                throw new Exception("Request failed with status: " + status);
            }
            device.a(deviceJson.getString("id"));
            // A "freed" state wins regardless of status. Otherwise 200 means VERIFIED and 201
            // means CREATED.
            if ("freed".equalsIgnoreCase(deviceJson.optString("state")))
            {
                device.a(com.scoreloop.client.android.core.c.w.FREED);
            } else
            {
                com.scoreloop.client.android.core.c.w state;
                if (status == 200)
                    state = com.scoreloop.client.android.core.c.w.VERIFIED;
                else
                    state = com.scoreloop.client.android.core.c.w.CREATED;
                device.a(state);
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
        // Removes a pending verify request unless verifyRequest.l() is true, and forgets it either
        // way.
        if (verifyRequest != null)
        {
            if (!verifyRequest.l())
            {
                d().e().b(verifyRequest);
            }
            verifyRequest = null;
        }
    }

    final void i()
    {
        g();
        // Verify is queued before create so that a successful verify can drop the create request.
        verifyRequest = new e(c(), device, j.VERIFY);
        a(verifyRequest);
        createRequest = new e(c(), device, j.CREATE);
        a(createRequest);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
