// Stand-in for the host platform's GDPR service: tracking data per customer, recorded by the host.
package com.demandware.component.foundation.customer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CustomerGDPRService {
    private final Map<Customer, List<String>> trackingData = new ConcurrentHashMap<>();

    public void recordTrackingData(Customer customer, String entry) {
        trackingData.computeIfAbsent(customer, key -> new CopyOnWriteArrayList<>()).add(entry);
    }

    public List<String> getTrackingData(Customer customer) {
        return trackingData.getOrDefault(customer, List.of());
    }

    public void removeTrackingDataForCustomer(Customer customer) {
        trackingData.remove(customer);
    }
}
