package com.scoreloop.client.android.core.a;

import java.util.Collections;
import java.util.List;

/**
 * Paging state. range is the last requested range, pageSize is the page size (25, or 20 after
 * j()), hasNext means more entries follow, and hasPrevious means earlier entries exist.
 */
final class ae
{
    private boolean hasNext;
    private boolean hasPrevious;
    private com.scoreloop.client.android.core.c.ab range;
    private List entries;
    private int pageSize;

    ae()
    {
        hasNext = true;
        hasPrevious = false;
        range = null;
        entries = Collections.emptyList();
        pageSize = 25;
    }

    /**
     * Methods that read range throw IllegalStateException until a(int) has set a range.
     */
    private void requireRange()
    {
        if (!g())
            throw new IllegalStateException("_lastRequestedRange must not be null");
        else
            return;
    }

    public final int a()
    {
        requireRange();
        return 1 + range.a();
    }

    public final void a(int i)
    {
        // Uses the current page size, so calling j() afterwards does not resize an existing range.
        range = new com.scoreloop.client.android.core.c.ab(i, pageSize);
    }

    public final void a(List list)
    {
        requireRange();
        hasPrevious = range.b() > 0;
        // The list is trimmed in place, so it must be modifiable. The caller's list becomes the
        // stored view.
        hasNext = list.size() > range.a();
        // drop the surplus entries beyond the requested range
        while (list.size() > range.a())
        {
            list.remove(list.size() - 1);
        }
        entries = Collections.unmodifiableList(list);
    }

    public final int b()
    {
        requireRange();
        return range.b();
    }

    public final void b(int i)
    {
        requireRange();
        range.a(i);
    }

    public final int c()
    {
        requireRange();
        return range.b() + entries.size();
    }

    public final List d()
    {
        return entries;
    }

    public final int e()
    {
        requireRange();
        // Start of the previous page, clamped at 0. For example, range.b() 10 gives 0, and 50 gives
        // 25.
        return Math.max(0, range.b() - pageSize);
    }

    public final int f()
    {
        return pageSize;
    }

    public final boolean g()
    {
        return range != null;
    }

    public final boolean h()
    {
        return hasNext;
    }

    public final boolean i()
    {
        return hasPrevious;
    }

    public final void j()
    {
        pageSize = 20;
    }
}
