// Stand-in for the host platform's profile attribute builder of the search client.
package com.demandware.component.search3;

public class SearchClientProfileAttributeBuilder {
}
