// Stand-in for the host platform's base of the script managers.
package com.demandware.core.script.capi.adapter;

public abstract class API {
}
