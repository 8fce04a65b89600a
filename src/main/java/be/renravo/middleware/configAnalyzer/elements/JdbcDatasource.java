/*
 * A named JNDI resource that may carry a JDBC connection pool. The two-argument constructor leaves
 * the pool null until setPool is called.
 */
package be.renravo.middleware.configAnalyzer.elements;

public class JdbcDatasource extends Ressource{

	public JdbcDatasource(String name, String jndi) {
		super(name, jndi);
		pool=null;
	}

	private JdbcConnectionPool pool;

	public JdbcDatasource(String name, String jndi,JdbcConnectionPool pool ) {
		super(name, jndi);
		this.pool=pool;
	}

	public JdbcConnectionPool getPool() {
		return pool;
	}

	public void setPool(JdbcConnectionPool pool) {
		this.pool = pool;
	}	



}
