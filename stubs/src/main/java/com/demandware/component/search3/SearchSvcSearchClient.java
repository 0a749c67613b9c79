// Stand-in for the host platform's search service client; the query manager reads the same store through it.
package com.demandware.component.search3;

public class SearchSvcSearchClient {
    public SearchSvcSearchClient(Object attributeBuilder) {
    }
}
