package systems.norvora.serverstorage.lib;

/**
 * A screen that takes the text typed into a SearchScreen.
 */
public interface Searchable {
    void doSearch(String query);
}
