package com.belrelia.configuration.server.entity.pagination;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Filtro, ordenação e página de uma consulta paginada. Chega como o JSON do parâmetro
 * "pagination", por exemplo {"filtro":{"appType.id":"1"},"ordenacao":{},"pagina":1,"tamanhoPagina":10}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class FilterQuery {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private Map<String, String> filtro = new LinkedHashMap<>();

    private Map<String, String> ordenacao = new LinkedHashMap<>();

    private Integer pagina;

    private Integer tamanhoPagina;

    /**
     * Usado pelo JAX-RS para converter o parâmetro da requisição.
     */
    public static FilterQuery fromString(String json) throws IOException {
        return MAPPER.readValue(json, FilterQuery.class);
    }

    public Map<String, String> getFiltro() {
        return filtro;
    }

    public Map<String, String> getOrdenacao() {
        return ordenacao;
    }

    public Integer getPagina() {
        return pagina;
    }

    public Integer getTamanhoPagina() {
        return tamanhoPagina;
    }

}
