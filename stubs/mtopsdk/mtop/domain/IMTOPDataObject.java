/*
 * Stand-in for the mtop request-object marker. Mtop.build reads API_NAME, VERSION, NEED_ECODE and
 * NEED_SESSION from such an object and sends its other non-null fields as the request data.
 */
package mtopsdk.mtop.domain;

public interface IMTOPDataObject {
}
