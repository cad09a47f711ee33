/* Stand-in for the B4A runtime's Map (not served by any registry). */
package anywheresoftware.b4a.objects.collections;

public class Map {
    private final java.util.Map<Object, Object> map;

    public Map(java.util.Map<Object, Object> map) {
        this.map = map;
    }

    public boolean ContainsKey(Object key) {
        return map.containsKey(key);
    }

    public Object Get(Object key) {
        return map.get(key);
    }

    public java.util.Map<Object, Object> getObject() {
        return map;
    }
}
