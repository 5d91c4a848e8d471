package com.belrelia.configuration.client.exception;

/**
 * exceção de componentes servidor.
 */
public class ConfigurationServiceException extends RuntimeException {

	private static final long serialVersionUID = -7415093970917007262L;

	/**
	 * Construtor padrão com uma mensagem de erro genérica.
	 */
	public ConfigurationServiceException() {
		// Unchecked, so callers need not declare it; the no-argument form always carries a fixed
		// message instead of null.
		super("Erro n\u00e3o identificado!");
	}

	/**
	 * Construtor que recebe uma mensagem de falha de app.
	 * 
	 * @param message
	 *            mensagem informativa sobre a falha do erro.
	 */
	public ConfigurationServiceException(String message) {
		super(message);
	}

	/**
	 * Construtor que recebe a causa da falha.
	 * 
	 * @param t
	 *            causa da falha.
	 */
	public ConfigurationServiceException(Throwable t) {
		// With only a cause, Throwable derives the message from the cause's toString.
		super(t);
	}

	/**
	 * Construtor que recebe uma mensagem de falha de app e a causa.
	 * 
	 * @param message
	 *            mensagem informativa sobre a falha do erro.
	 * @param t
	 *            causa da falha.
	 */
	public ConfigurationServiceException(String message, Throwable t) {
		super(message, t);
	}

}
