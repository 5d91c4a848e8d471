package com.belrelia.configuration.client.messaging;

/**
 * Chosen through GroupSearchSettings; LEGACY uses NEVER, while STRICT and ADAPTIVE use ALWAYS.
 */
public enum GroupCreationMode {
    /**
     * O grupo não será criado.
     */    
    NEVER,
    /**
     * Se nenhum grupo especificado existir o Configuration Service criará um novo grupo no {@link GroupSearchField#GROUP}
     * 
     * Os grupos especificados em {@link GroupSearchSettings#getSearchPriority()}, que vierem depois do grupo criado não serão inspecionados.
     */    
    ALWAYS;

}
