// Stand-in for the host platform's system object query manager: an in-memory store of objects by domain and type, with queries.
package com.demandware.beehive.core.capi.domain;

import com.demandware.beehive.core.capi.search.QueryLanguage;
import com.demandware.component.search3.SearchSvcSearchClient;
import com.demandware.core.script.capi.adapter.scriptobject.JSFunction;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemObjectQueryMgr {
    private static final Pattern CONDITION = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\{(\\d+)\\}\\s*");
    private final Map<String, List<PersistentObject>> store = new ConcurrentHashMap<>();

    public void add(String domainId, String type, PersistentObject object) {
        objects(domainId, type).add(object);
    }

    public void remove(String domainId, String type, PersistentObject object) {
        objects(domainId, type).remove(object);
    }

    public PersistentObject querySystemObject(QueryLanguage language, String domainId, String type, String query, Object... args) {
        return querySystemObject(language, domainId, type, query, null, args);
    }

    public PersistentObject querySystemObject(QueryLanguage language, String domainId, String type, String query, SearchSvcSearchClient client, Object... args) {
        return find(domainId, type, matcher(query, args), null).stream().findFirst().orElse(null);
    }

    public Iterator<PersistentObject> queryAndSortSystemObjects(QueryLanguage language, String domainId, String type, String query, String sort, Object... args) {
        return queryAndSortSystemObjects(language, domainId, type, query, sort, null, args);
    }

    public Iterator<PersistentObject> queryAndSortSystemObjects(QueryLanguage language, String domainId, String type, String query, String sort, SearchSvcSearchClient client, Object... args) {
        return find(domainId, type, matcher(query, args), sort).iterator();
    }

    public Iterator<PersistentObject> queryAndSortSystemObjects(QueryLanguage language, String domainId, String type, Map<?, ?> attributes, String sort) {
        return queryAndSortSystemObjects(language, domainId, type, attributes, sort, null);
    }

    public Iterator<PersistentObject> queryAndSortSystemObjects(QueryLanguage language, String domainId, String type, Map<?, ?> attributes, String sort, SearchSvcSearchClient client) {
        Predicate<PersistentObject> matcher = object -> attributes.entrySet().stream()
            .allMatch(entry -> equal(object.getAttribute(String.valueOf(entry.getKey())), entry.getValue()));
        return find(domainId, type, matcher, sort).iterator();
    }

    public void processSystemObjects(QueryLanguage language, String domainId, String type, String query, SearchSvcSearchClient client, JSFunction function, Object... args) {
        for (PersistentObject object : find(domainId, type, matcher(query, args), null)) {
            function.call(object);
        }
    }

    private List<PersistentObject> objects(String domainId, String type) {
        return store.computeIfAbsent(domainId + "/" + type, key -> new CopyOnWriteArrayList<>());
    }

    private List<PersistentObject> find(String domainId, String type, Predicate<PersistentObject> matcher, String sort) {
        List<PersistentObject> result = new ArrayList<>();
        for (PersistentObject object : objects(domainId, type)) {
            if (matcher.test(object)) {
                result.add(object);
            }
        }
        if (sort != null && !sort.isBlank()) {
            result.sort(comparator(sort));
        }
        return result;
    }

    private static Predicate<PersistentObject> matcher(String query, Object[] args) {
        if (query == null || query.isBlank()) {
            return object -> true;
        }
        Predicate<PersistentObject> any = object -> false;
        for (String alternative : query.split("(?i)\\s+OR\\s+")) {
            Predicate<PersistentObject> all = object -> true;
            for (String condition : alternative.split("(?i)\\s+AND\\s+")) {
                Matcher m = CONDITION.matcher(condition);
                if (!m.matches()) {
                    throw new IllegalArgumentException("Unsupported query condition: " + condition);
                }
                String name = m.group(1);
                Object value = args[Integer.parseInt(m.group(2))];
                all = all.and(object -> equal(object.getAttribute(name), value));
            }
            any = any.or(all);
        }
        return any;
    }

    private static boolean equal(Object attribute, Object value) {
        return attribute == null || value == null ? attribute == value : Objects.equals(attribute.toString(), value.toString());
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Comparator<PersistentObject> comparator(String sort) {
        Comparator<PersistentObject> result = (a, b) -> 0;
        for (String part : sort.trim().split("\\s*,\\s*")) {
            String[] words = part.split("\\s+");
            Comparator<PersistentObject> byName = Comparator.comparing(object -> (Comparable) object.getAttribute(words[0]),
                Comparator.nullsFirst(Comparator.naturalOrder()));
            result = result.thenComparing(words.length > 1 && words[1].equalsIgnoreCase("desc") ? byName.reversed() : byName);
        }
        return result;
    }
}
