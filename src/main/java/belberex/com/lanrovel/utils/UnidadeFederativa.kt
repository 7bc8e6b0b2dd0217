/*
 * Lists Brazil's 27 federative units, each with a lowercase name without accents and a sigla. In
 * every entry the sigla equals the constant's own name, so valueOf(sigla) returns the matching
 * unit.
 */
package belberex.com.lanrovel.utils

enum class UnidadeFederativa(val nome: String, val sigla: String) {

    AC("acre","AC"),
    AL("alagoas","AL"),
    AP("amapa","AP"),
    AM("amazonas","AM"),
    BA("bahia","BA"),
    CE("ceara","CE"),
    DF("distrito federal","DF"),
    ES("espirito santo","ES"),
    GO("goias","GO"),
    MA("maranhao","MA"),
    MT("mato grosso","MT"),
    MS("mato grosso do sul","MS"),
    MG("minas gerais","MG"),
    PA("para", "PA"),
    PB("paraiba", "PB"),
    PR("parana","PR"),
    PE("pernambuco","PE"),
    PI("piaui","PI"),
    RJ("rio de janeiro","RJ"),
    RN("rio grande do norte","RN"),
    RS("rio grande do sul","RS"),
    RO("rondonia","RO"),
    RR("roraima","RR"),
    SC("santa catarina","SC"),
    SP("sao paulo","SP"),
    SE("sergipe", "SE"),
    TO("tocantins","TO"),

}
