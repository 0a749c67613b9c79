// Stand-in for the host platform's query languages.
package com.demandware.beehive.core.capi.search;

public enum QueryLanguage {
    DEFAULT
}
