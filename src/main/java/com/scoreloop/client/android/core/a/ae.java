package com.scoreloop.client.android.core.a;

import java.util.Collections;
import java.util.List;

/**
 * Paging state. c is the last requested range, e is the page size (25, or 20 after j()), a means
 * more entries follow, and b means earlier entries exist.
 */
final class ae
{
    private boolean a;
    private boolean b;
    private com.scoreloop.client.android.core.c.ab c;
    private List d;
    private int e;

    ae()
    {
        a = true;
        b = false;
        c = null;
        d = Collections.emptyList();
        e = 25;
    }

    /**
     * Methods that read c throw IllegalStateException until a(int) has set a range.
     */
    private void k()
    {
        if (!g())
            throw new IllegalStateException("_lastRequestedRange must not be null");
        else
            return;
    }

    public final int a()
    {
        k();
        return 1 + c.a();
    }

    public final void a(int i)
    {
        // Uses the current page size, so calling j() afterwards does not resize an existing range.
        c = new com.scoreloop.client.android.core.c.ab(i, e);
    }

    public final void a(List list)
    {
        k();
        b = c.b() > 0;
        // The list is trimmed in place, so it must be modifiable. The caller's list becomes the
        // stored view.
        a = list.size() > c.a();
        // drop the surplus entries beyond the requested range
        while (list.size() > c.a())
        {
            list.remove(list.size() - 1);
        }
        d = Collections.unmodifiableList(list);
    }

    public final int b()
    {
        k();
        return c.b();
    }

    public final void b(int i)
    {
        k();
        c.a(i);
    }

    public final int c()
    {
        k();
        return c.b() + d.size();
    }

    public final List d()
    {
        return d;
    }

    public final int e()
    {
        k();
        // Start of the previous page, clamped at 0. For example, c.b() 10 gives 0, and 50 gives
        // 25.
        return Math.max(0, c.b() - e);
    }

    public final int f()
    {
        return e;
    }

    public final boolean g()
    {
        return c != null;
    }

    public final boolean h()
    {
        return a;
    }

    public final boolean i()
    {
        return b;
    }

    public final void j()
    {
        e = 20;
    }
}
