package com.belrelia.configuration.client.messaging;

/**
 * Priority comes from the order of a searchPriority list, not from this declaration.
 */
public enum GroupSearchField {
    /**
     * O grupo utilizado desta vez será obtido pelo grupo de contingência mapeado para este cliente.
     */
    CONTINGENCY_APP_KEY,
    /**
     * Indica que o grupo utilizado é o grupo passado na requisição; se ele não existir, aplica-se o
     * {@link GroupCreationMode}.
     */
    GROUP;
}
