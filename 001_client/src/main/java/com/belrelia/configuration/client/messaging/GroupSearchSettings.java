package com.belrelia.configuration.client.messaging;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Fields are final, but the priority list is stored as given, so whoever holds that list can still
 * change its contents.
 */
public class GroupSearchSettings implements Serializable {

	private static final long serialVersionUID = -6342005764069322454L;

	/**
	 * LEGACY is the request default: GROUP first, then CONTINGENCY_APP_KEY, stopping at the first
	 * set field and never creating a group.
	 */
	public static GroupSearchSettings LEGACY = new GroupSearchSettings(Arrays.asList(GroupSearchField.GROUP, GroupSearchField.CONTINGENCY_APP_KEY), GroupSearchMode.FIRST_FIELD_SET, GroupCreationMode.NEVER); 
	
	public static GroupSearchSettings STRICT = new GroupSearchSettings(Arrays.asList(GroupSearchField.GROUP), GroupSearchMode.FIRST_FIELD_SET, GroupCreationMode.ALWAYS); 
	
	/**
	 * ADAPTIVE reverses LEGACY's order and uses the first field that already has a group;
	 * otherwise it creates one.
	 */
	public static GroupSearchSettings ADAPTIVE = new GroupSearchSettings(Arrays.asList(GroupSearchField.CONTINGENCY_APP_KEY,GroupSearchField.GROUP), GroupSearchMode.FIRST_GROUP_FOUND, GroupCreationMode.ALWAYS); 

    private final List<GroupSearchField> searchPriority;

    private final GroupSearchMode searchMode;

    private final GroupCreationMode creationMode;

    /**
     * 
     * @param searchPriority Lista ordenada representando a prioridade de campos a ser buscado o grupo. Não pode ser vazio.
     * 
     * @param searchMode Modo de busca do grupo.
     * 
     * @param creationMode Modo de criação de grupo.
     */
    public GroupSearchSettings(List<GroupSearchField> searchPriority, GroupSearchMode searchMode,
            GroupCreationMode creationMode) {
        super();
        // A null argument fails with NullPointerException and an empty list with
        // IllegalArgumentException, so every instance has at least one field.
        this.searchPriority = Objects.requireNonNull(searchPriority);
        if (searchPriority.isEmpty()) {
            throw new IllegalArgumentException("searchPriority n\u00e3o pode ser vazio");
        }
        this.searchMode = Objects.requireNonNull(searchMode);
        this.creationMode = Objects.requireNonNull(creationMode);
    }
    
    /** 
     * Retorna uma lista ordenada representando a prioridade de campos a ser buscado o grupo.
     */
    public List<GroupSearchField> getSearchPriority() {
        // Returns the internal list, not a copy.
        return searchPriority;
    }

    /**
     * Modo de busca do grupo.
     */
    public GroupSearchMode getSearchMode() {
        return searchMode;
    }

    /**
     * Modo de criação de grupo.
     */
    public GroupCreationMode getCreationMode() {
        return creationMode;
    }

}
