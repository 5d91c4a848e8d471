/*
 * Portuguese message texts for ConfigurationServiceException. ConfigurationClient implements this
 * interface, so it uses the constants without qualification. Interface fields are implicitly
 * public, static and final, so the final modifier changes nothing.
 */
package com.belrelia.configuration.client;

public interface ConfigurationServiceMessages
{
	final String DEFAULT_ERROR_MESSAGE = "Erro não identificado!";
	final String UNINITIALIZED_CLIENT = "O Cliente não foi inicializado!";
	final String NO_APPLICATION_KEY_SPECIFIED = "A chave da aplicação não foi informada!";
	/**
	 * NO_GROUP_SPECIFIED and the next constant carry the same text, so the message alone doesn't
	 * show whether the group name or the group domain was missing.
	 */
	final String NO_GROUP_SPECIFIED = "O domínio dos parâmetros não foi informado!";
	final String NO_DOMAIN_SPECIFIED = "O domínio dos parâmetros não foi informado!";
	final String NO_SERVER_ADDRESS_SPECIFIED = "O endereço do Servidor de Configuração é requerido!";
	final String NO_LOCAL_ADDRESS_SPECIFIED = "O endereço Local de Configuração é requerido!";
	final String INVALID_LOCAL_PORT_SPECIFIED = "Número de porta local para comunicação inválida!";
	final String INVALID_SERVER_ADDRESS = "Endereço de rede inválido!";
	final String INVALID_SERVER_PORT_SPECIFIED = "Número de porta para comunicação com o Servidor de Configuração inválida!";
	final String EMPTY_PARAMETERS_MAP = "O mapa de parâmetros está vazio ou nulo!";
	final String SEND_MESSAGE_ERROR = "Erro enviando mensagem para o servidor!";
	final String MESSAGE_SERVER_STARTUP = "Erro iniciando servidor de mensagens!";
	final String STARTUP_ERROR_MESSAGE = "Erro ao instanciar sistema de configuração!";

	final String APPLICATION_IS_NULL = "A aplicação ainda não foi cadastrada.";
	final String INVALID_APPLICATION_KEY_TYPE = "A aplicação foi pesquisada com uma chave inválida em relação ao seu tipo.";
	final String INVALID_APPLICATION_VERSION = "A versão da aplicação não é válida";

	/**
	 * Thrown when createIfNotExists is true and the application name is null or empty.
	 */
	final String INVALID_APPLICATION_NAME = "Nome da Aplicação inválido";
	final String INVALID_APPLICATION_TYPE = "Tipo da aplicação inválido";
	/**
	 * Thrown by init when the update callback is null, before any state changes.
	 */
	final String INVALID_UPDATE_HANDLER_SPECIFIED = "Um tratador deve ser fornecido para processamento dos parâmetros.";
}
