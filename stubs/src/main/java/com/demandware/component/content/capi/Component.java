// Stand-in for the host platform's page component.
package com.demandware.component.content.capi;

public class Component {
}
