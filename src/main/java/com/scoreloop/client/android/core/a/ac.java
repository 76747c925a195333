/*
 * Starts user requests and interprets their responses. The overriding a(request, response) chooses
 * a path by the identity of request.k(). Four types share a path that checks status and body and
 * then updates the user. One type checks only the status, and one needs parser.f to accept
 * buddy_id. The ak and an types go through the private b, which also records the old and new user
 * contexts and reports 422 errors to the observer. Success returns true, a 422 on the other paths
 * throws an aa, and any other failure throws an Exception.
 */
package com.scoreloop.client.android.core.a;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles responses for the user requests. The user comes from assignedUser, or lazily from the
 * session through i().
 */
public final class ac extends b
{
    /**
     * Once i() has filled this field it keeps its value until a(z) replaces or clears it.
     */
    private com.scoreloop.client.android.core.c.j assignedUser;

    private ac(k observer)
    {
        super(null, observer);
    }

    /**
     * The byte argument is ignored; only this constructor is public.
     */
    public ac(k observer, byte unused)
    {
        this(observer);
    }

    /**
     * Used only for the ak.a and an.a request types, and returns false only for a 422 status.
     */
    private boolean b(com.scoreloop.client.android.core.e.d request, com.scoreloop.client.android.core.e.f response)
    {
        try
        {
            int status = response.e();
            JSONObject body = response.d();
            k observer = b();
            Map contexts = new HashMap();
            com.scoreloop.client.android.core.d.g parser = new com.scoreloop.client.android.core.d.g();
            com.scoreloop.client.android.core.c.j user = i();
            // These user and context updates happen before the status switch, so the user changes
            // even when the status later leads to a throw.
            if (parser.e(body, com.scoreloop.client.android.core.c.j.b_2,
                    com.scoreloop.client.android.core.d.b.REQUIRES_NON_NULL_VALUE))
            {
                user.b((JSONObject)parser.a());
            }
            if (parser.e(body, "context", com.scoreloop.client.android.core.d.b.REQUIRES_NON_NULL_VALUE))
            {
                // Each snapshot is a new HashMap of user.e(), taken before and after the context
                // update, so a 409 conflict can carry both states.
                contexts.put("oldUserContext", new HashMap(user.e()));
                user.a(com.scoreloop.client.android.core.d.i.a((JSONObject)parser.a()));
                user.a(parser.c(body, "version", com.scoreloop.client.android.core.d.l.USE_NULL_WHEN_NO_KEY,
                        com.scoreloop.client.android.core.d.b.ALLOWS_NULL_VALUE));
                contexts.put("newUserContext", new HashMap(user.e()));
            }
            boolean success;
            switch (status)
            {
            case 200:
            case 201:
                // For an.a the body must pass parser.f on "context", and for ak.a it must pass on
                // the user key j.b_2. Otherwise a 200 or 201 still throws.
                if (request.k() != an.a && !parser.f(body, com.scoreloop.client.android.core.c.j.b_2,
                        com.scoreloop.client.android.core.d.b.REQUIRES_NON_NULL_VALUE) || request.k() == an.a
                        && !parser.f(body, "context", com.scoreloop.client.android.core.d.b.REQUIRES_NON_NULL_VALUE))
                {
                    throw new Exception("Request failed");
                }
                success = true;
                break;
            case 409:
                // With a context present, the aa thrown carries the map holding oldUserContext and
                // newUserContext built above.
                if (parser.e(body, "context", com.scoreloop.client.android.core.d.b.REQUIRES_NON_NULL_VALUE))
                {
                    aa conflict = new aa();
                    conflict.a(contexts);
                    throw conflict;
                }
                throw new Exception("Request failed");
            case 422:
                {
                    // getJSONObject and get throw JSONException when error or args is missing, and
                    // the catch passes that on. A missing args key therefore throws instead of
                    // giving argCount 0.
                    JSONObject errorObject = body.getJSONObject("error");
                    Integer details = parser.a(errorObject, "details",
                            com.scoreloop.client.android.core.d.l.COERCE_NULL_WHEN_NO_KEY,
                            com.scoreloop.client.android.core.d.b.ALLOWS_AND_COERCES_NULL_VALUE);
                    JSONArray args;
                    if (errorObject.get("args") instanceof JSONArray)
                    {
                        args = errorObject.getJSONArray("args");
                    } else
                    {
                        args = null;
                    }
                    int argCount = args == null ? 0 : args.length();
                    aa error = new aa();
                    // translate the server's detail bits into local flags
                    if (details.intValue() != 0)
                    {
                        // Server bits map to different local bits: 1 becomes 16, 2 becomes 8, 4
                        // stays 4, 8 becomes 1, 16 becomes 2, and 32 and 64 are unchanged. For
                        // example, details 9 sets local 16 and 1, so d is 17 and the handler for
                        // flag 16 wins below.
                        if ((details.intValue() & 1) != 0)
                        {
                            error.a(16);
                        }
                        if ((details.intValue() & 2) != 0)
                        {
                            error.a(8);
                        }
                        if ((details.intValue() & 4) != 0)
                        {
                            error.a(4);
                        }
                        if ((details.intValue() & 8) != 0)
                        {
                            error.a(1);
                        }
                        if ((details.intValue() & 0x10) != 0)
                        {
                            error.a(2);
                        }
                        if ((details.intValue() & 0x20) != 0)
                        {
                            error.a(32);
                        }
                        if ((details.intValue() & 0x40) != 0)
                        {
                            error.a(64);
                        }
                    }
                    String message = "";
                    // Each args entry must itself be an array, and its element 1 is appended after
                    // a colon. Two entries ending in x and y give the message ":x:y".
                    for (int index = 0; index < argCount; index++)
                    {
                        JSONArray arg = args.getJSONArray(index);
                        if (arg.getString(1) != null)
                        {
                            message = message + ":" + arg.getString(1);
                        }
                    }
                    error.a(message);
                    if (observer instanceof h)
                    {
                        // Only one handler runs, in this order: flag 16, then 8, then any of 1, 2
                        // or 4. Any other combination goes to observer.a.
                        if (error.b(16))
                            ((h)observer).a();
                        else
                        if (error.b(8))
                            ((h)observer).b();
                        else
                        if (error.a())
                            ((h)observer).c();
                        else
                            observer.a(this, error);
                    } else
                    {
                        observer.a(this, error);
                    }
                    // A 422 reports the error through the observer and returns false instead of
                    // throwing.
                    success = false;
                    break;
                }
            default:
                throw new Exception("Request failed");
            }
            return success;
        }
        catch (Throwable thrown)
        {
            // rethrow lets checked exceptions such as aa and JSONException leave unchanged,
            // although the method declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * Passing null clears assignedUser, so i() falls back to the session user. Otherwise the entity
     * must be a user and a BaseEntity subclass.
     */
    public final void a(com.scoreloop.client.android.core.c.z entity)
    {
        if (entity == null)
        {
            assignedUser = null;
        } else
        {
            // The type check runs first, so a non-user entity is rejected by its type before the
            // subclass check.
            if (!entity.c().equalsIgnoreCase(com.scoreloop.client.android.core.c.j.b_2))
            {
                throw new IllegalArgumentException("entity must be of type user");
            }
            if (!(entity instanceof com.scoreloop.client.android.core.c.b))
            {
                throw new IllegalArgumentException("currently Entity objects must be subclasses of BaseEntity");
            }
            assignedUser = (com.scoreloop.client.android.core.c.j)entity;
        }
    }

    @Override
    final boolean a(com.scoreloop.client.android.core.e.d request, com.scoreloop.client.android.core.e.f response)
    {
        try
        {
            Object requestType = request.k();
            boolean success;
            // The identities are compared with ==. A type not matched here or in the branches
            // below ends in the IllegalStateException.
            if (requestType == al.b || requestType == aj.a || requestType == ag.a || requestType == am.e_3)
            {
                int status = response.e();
                JSONObject body = response.d();
                com.scoreloop.client.android.core.d.g parser = new com.scoreloop.client.android.core.d.g();
                switch (status)
                {
                case 200:
                case 201:
                    // This is the same body check as in b, but keyed on ag.a: ag.a needs context
                    // and the other three need the user key. Unlike b, the user is updated only
                    // after status and body pass, and through user.a rather than user.b.
                    if (request.k() != ag.a && !parser.f(body, com.scoreloop.client.android.core.c.j.b_2,
                            com.scoreloop.client.android.core.d.b.REQUIRES_NON_NULL_VALUE) || request.k() == ag.a
                            && !parser.f(body, "context",
                            com.scoreloop.client.android.core.d.b.REQUIRES_NON_NULL_VALUE))
                    {
                        throw new Exception("Request failed");
                    }
                    com.scoreloop.client.android.core.c.j user = i();
                    if (parser.e(body, com.scoreloop.client.android.core.c.j.b_2,
                            com.scoreloop.client.android.core.d.b.REQUIRES_NON_NULL_VALUE))
                    {
                        user.a((JSONObject)parser.a());
                    }
                    if (parser.e(body, "context", com.scoreloop.client.android.core.d.b.REQUIRES_NON_NULL_VALUE))
                    {
                        user.a(com.scoreloop.client.android.core.d.i.a((JSONObject)parser.a()));
                        user.a(parser.c(body, "version", com.scoreloop.client.android.core.d.l.USE_NULL_WHEN_NO_KEY,
                                com.scoreloop.client.android.core.d.b.ALLOWS_NULL_VALUE));
                    }
                    success = true;
                    break;
                case 422:
                    // aa.a returns null only for status 200 or 201, so for 422 there is always an
                    // exception to throw.
                    throw aa.a(response);
                default:
                    throw new Exception("Request failed");
                }
            } else
            if (requestType == ai.a)
            {
                // For ai.a only the status decides the outcome.
                switch (response.e())
                {
                case 200:
                case 201:
                    success = true;
                    break;
                case 422:
                    throw aa.a(response);
                default:
                    throw new Exception("Request failed");
                }
            } else
            if (requestType == ah.a)
            {
                int status = response.e();
                JSONObject body = response.d();
                com.scoreloop.client.android.core.d.g parser = new com.scoreloop.client.android.core.d.g();
                switch (status)
                {
                case 200:
                case 201:
                    if (!parser.f(body, "buddy_id", com.scoreloop.client.android.core.d.b.REQUIRES_NON_NULL_VALUE))
                    {
                        throw new Exception("Request failed");
                    }
                    success = true;
                    break;
                case 422:
                    throw aa.a(response);
                default:
                    throw new Exception("Request failed");
                }
            } else
            if (requestType == ak.a)
            {
                success = b(request, response);
            } else
            {
                // Both an.a and ak.a go through b, and this check makes an.a the last accepted
                // type.
                if (requestType != an.a)
                {
                    throw new IllegalStateException("response of unknown request");
                }
                success = b(request, response);
            }
            return success;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * The fallback to super.e() is tried only while assignedUser is null. A null from it throws,
     * so this method never returns null.
     */
    public final com.scoreloop.client.android.core.c.j i()
    {
        if (assignedUser == null)
        {
            assignedUser = super.e();
            if (assignedUser == null)
            {
                throw new IllegalStateException("No observer user assigned");
            }
        }
        return assignedUser;
    }

    public final void j()
    {
        com.scoreloop.client.android.core.c.j user = i();
        // i() runs before g(), so a missing user throws before g() is reached. request.a(120000L)
        // is applied here and in k(), but not in l() or m().
        com.scoreloop.client.android.core.e.d request = new al(c(), a(), user);
        g();
        request.a(120000L);
        b(request);
    }

    public final void k()
    {
        // a() is checked before i(), so a null game is reported ahead of a missing user.
        if (a() == null)
        {
            throw new IllegalStateException("user context is being held within a null game, therefore it's kinda hard to retrieve");
        } else
        {
            com.scoreloop.client.android.core.c.j user = i();
            com.scoreloop.client.android.core.e.d request = new ag(c(), user, a());
            g();
            request.a(120000L);
            b(request);
            return;
        }
    }

    public final void l()
    {
        // Arguments are evaluated left to right, so i() runs before g() here too.
        ak request = new ak(c(), a(), i());
        g();
        b(request);
    }

    public final void m()
    {
        // As in k(), a null a() throws before any user lookup or request.
        if (a() == null)
        {
            throw new IllegalStateException("trying to put user context into a null game...");
        } else
        {
            com.scoreloop.client.android.core.c.j user = i();
            an request = new an(c(), user, a());
            g();
            b(request);
            return;
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast is unchecked and erased, so this throws the given throwable itself. The
        // RuntimeException return type only lets callers write throw rethrow(thrown).
        throw (T)thrown;
    }
}
