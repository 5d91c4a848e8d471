package com.belrelia.configuration.client.messaging;

/**
 * Sets how GroupSearchSettings walks its searchPriority list; LEGACY and STRICT use
 * FIRST_FIELD_SET, and ADAPTIVE uses FIRST_GROUP_FOUND.
 */
public enum GroupSearchMode {
	/**
	 * Indica que os campo de {@link GroupSearchField} especificados serão comparados exclusivamente um após o outro até que
     * um campo que contenha grupo seja alcançado
     * 
     * Fields Exemplo:
     *  - CONTINGENCY_APP_KEY, GROUP
     *  Nesta ordem nenhum grupo será encontrado para um cliente sem contingência, logo o client buscará obrigatoriamente na tabela GROUP
     *  
	 */    
    FIRST_FIELD_SET, 
    /**
     * Este modo irá buscará pela ordem dos campos de {@link GroupSearchField}, o primeiro {@link GroupSearchField} 
     * para sua requisição que possuir um grupo previamente criado no Configuration Service, será usado para esta requisição
     * 
     * Fields Exemplo:
     *  - CONTINGENCY_APP_KEY, GROUP 
     *  Nesta ordem nenhum grupo será encontrado para um cliente sem contingência, logo o client buscará pelo grupo no field GROUP
     *  
     */    
    FIRST_GROUP_FOUND

}
