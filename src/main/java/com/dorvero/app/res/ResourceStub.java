package com.dorvero.app.res;

/**
 * Empty final class: no members, no state, and no subclasses allowed.
 */
public final class ResourceStub
{
}
