package com.belrelia.configuration.client.example;

import com.belrelia.configuration.client.ConfigurationClient;
import com.belrelia.configuration.client.entity.ClientValueDTO;
import com.csi.services.communication.messaging.ControladorDeMensagens;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Exemplo da aplicação que embute o cliente: a aplicação PDV loja=1, caixa=1 do arquivo de dados de
 * exemplo. Argumentos: endereço do servidor, porta de mensagens do servidor, porta local de
 * mensagens e versão da aplicação.
 */
public class ClientExample
{
	public static void main(String[] args) throws InterruptedException
	{
		String serverAddress = args.length > 0 ? args[0] : "127.0.0.1";
		Integer serverPort = Integer.valueOf(args.length > 1 ? args[1] : "7070");
		Integer localPort = Integer.valueOf(args.length > 2 ? args[2] : "7071");
		String version = args.length > 3 ? args[3] : "2.1";

		// The embedding application chooses its own messaging port.
		Properties messaging = new Properties();
		messaging.setProperty("identServicoLocal", localPort.toString());
		ControladorDeMensagens.configurar(messaging);

		Map<String, String> key = new LinkedHashMap<>();
		key.put("loja", "1");
		key.put("caixa", "1");

		ConfigurationClient client = ConfigurationClient.init("LOJA-1", "BR", "pdv-1-1", "PDV", key, serverAddress, serverPort,
		        "127.0.0.1", localPort, version, ClientExample::print);

		System.out.println("== Consulta síncrona");
		client.requestCompleteParamValueUpdate(30000L);
		System.out.println("== Consulta assíncrona (a resposta e as atualizações do servidor aparecem abaixo; Ctrl+C encerra)");
		client.requestAsyncCompleteParamValueUpdate();
		Thread.currentThread().join();
	}

	private static void print(List<ClientValueDTO<?>> parameters)
	{
		StringBuilder out = new StringBuilder("-- ").append(parameters.size()).append(" parâmetro(s)\n");
		for (ClientValueDTO<?> parameter : parameters)
		{
			out.append(parameter.getFqdn()).append('=').append(parameter.getValue()).append('\n');
		}
		System.out.print(out);
	}
}
