package com.belrelia.configuration.server.web.rest.service;

import javax.enterprise.context.ApplicationScoped;

/**
 * Serviço de segurança; por ora só é injetado na inicialização.
 */
@ApplicationScoped
public class SecurityService {
}
