package unnamed;

public final class KeyValuePref {
    public final String key;
    public final Long value;

    public KeyValuePref(String key, Long value) {
        this.key = key;
        this.value = value;
    }
}
