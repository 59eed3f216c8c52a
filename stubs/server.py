#!/usr/bin/env python3
"""Stand-in for the servers the app reaches, which can't be had here.

It stands in for the status service and the promo slots (www.lottery-results.example), the
smorfia service and the ad banner service (www.lottery-ads.example), and the draw archive and the
ticket check (www.gntn-pgd.it). It answers from the data files in stubs/data, computing each answer
from them: plain http on one port, https on the other with the certificate it is given.

    server.py --http-port 80 --https-port 443 --cert cert.pem --key key.pem
"""
import argparse
import datetime
import json
import os
import ssl
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')
DRAWS_PATH = '/gntn-info-web/rest/gioco/vincicasa/estrazioni/'
TICKET_PATH = '/gntn-info-verifica-schedina-nlp/rest/sn/vincicasa/'
ORDINALS = ['Primo', 'Secondo', 'Terzo', 'Quarto', 'Quinto']


def load(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return json.load(f)


def draw_date(draw):
    return datetime.date.fromisoformat(draw['data'])


def draws_newest_first():
    return sorted(load('draws.json')['estrazioni'], key=draw_date, reverse=True)


def find_draw(year, number):
    return next((d for d in draws_newest_first() if d['anno'] == year and d['numero'] == number), None)


def draw_millis(draw):
    # the draw is at 20:00 in Italy, 19:00 UTC: the same day wherever the app formats it
    moment = datetime.datetime.combine(draw_date(draw), datetime.time(19), datetime.timezone.utc)
    return int(moment.timestamp() * 1000)


def draw_summary(draw):
    return {'concorso': {'numero': draw['numero'], 'anno': draw['anno']},
            'dataEstrazione': draw_millis(draw),
            'combinazioneVincente': {'estratti': draw['estratti']},
            'dettaglioDisponibile': 1 if draw['dettaglio'] else 0}


def draw_detail(draw):
    detail = draw_summary(draw)
    detail['montepremi'] = {'montepremiTotale': sum(v['vincitori'] * v['quota'] for v in draw['vincite'])}
    detail['dettaglioVincite'] = {'vincite': [
        {'numero': v['vincitori'], 'quota': {'categoriaVincita': {'descrizione': v['categoria']}, 'importo': v['quota']}}
        for v in draw['vincite']]}
    return {'dettaglioConcorso': detail}


def check_ticket(code, year, contest):
    asked = {'numero': contest, 'anno': year}
    ticket = next((t for t in load('tickets.json')
                   if t['codice'] == code and str(t['anno']) == year and str(t['concorso']) == contest), None)
    if ticket is None:
        return {'esito': {'descrizioneEsito': 'SCHEDINA_NON_TROVATA'}, 'concorso': asked}
    answer = {'concorso': {'numero': ticket['concorso'], 'anno': ticket['anno']}}
    draw = find_draw(ticket['anno'], ticket['concorso'])
    if draw is None:
        answer['esito'] = {'descrizioneEsito': 'APERTO'}
        return answer
    term = datetime.timedelta(days=load('draws.json')['termine_pagamento_giorni'])
    if draw_date(draw) + term < draw_date(draws_newest_first()[0]):
        answer['esito'] = {'descrizioneEsito': 'TERMINI_PAGAMENTO_SCADUTI'}
        return answer
    matches = len(set(ticket['giocati']) & set(draw['estratti']))
    category = 'Punti %d' % matches
    prize = next((v['quota'] for v in draw['vincite'] if v['categoria'] == category), 0) if matches >= 2 else 0
    answer['esito'] = {'descrizioneEsito': 'VINCENTE' if matches >= 2 else 'NON_VINCENTE'}
    answer['combinazioneVincente'] = [
        {'numero': n, 'codice': 'E%d' % (i + 1), 'descrizione': ORDINALS[i] + ' Estratto'}
        for i, n in enumerate(draw['estratti'])]
    answer['puntoVendita'] = ticket['ricevitoria']
    answer['dettaglioVincite'] = {'totaleOrdinaria': prize}
    return answer


def status(version):
    data = load('status.json')
    try:
        supported = float(version) >= float(data['minima'])
    except ValueError:
        supported = False
    state = 'OK' if supported else 'NOK'
    return {'status': state, 'version': data['pubblicata'], 'message': data['messaggi'][state]}


def banner(app, source):
    found = next((b for b in load('ads.json')['banner'] if b['app'] == app and b['source'] == source), None)
    flag = lambda value: 'TRUE' if value else 'FALSE'
    if found is None:
        return {'id_advbanner': '0', 'source_advbanner': source, 'image_advbanner': 'NULL', 'is_link': 'FALSE',
                'enabled_advbanner': 'FALSE', 'app_advbanner': app, 'available_advbanner': 'FALSE'}
    return {'id_advbanner': str(found['id']), 'source_advbanner': found['source'],
            'image_advbanner': found['immagine'], 'is_link': flag(found['link']),
            'enabled_advbanner': flag(found['attivo']), 'app_advbanner': found['app'], 'available_advbanner': 'TRUE'}


def promo_config(host):
    return {key: {'enabled': 'TRUE' if slot['attivo'] else 'FALSE', 'link': 'http://%s/promo/%s' % (host, slot['pagina']),
                  'width': str(slot['larghezza']), 'height': str(slot['altezza'])}
            for key, slot in load('ads.json')['promo'].items()}


class Handler(BaseHTTPRequestHandler):

    def send(self, code, body, kind='application/json; charset=utf-8'):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def not_found(self):
        self.send(404, {'errore': 'non trovato'})

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        self.rfile.read(length)
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == '/advbanner/AdvBannerByNomeAppESource.aspx':
            self.send(200, banner(query.get('nome_app', ''), query.get('source', '')))
        elif url.path == '/apps/android/vincicasa/default_adv.asp':
            self.send(200, promo_config('www.lottery-ads.example'))
        else:
            self.not_found()

    def do_GET(self):
        url = urlsplit(self.path)
        path = unquote(url.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        parts = path[len(DRAWS_PATH):].split('/') if path.startswith(DRAWS_PATH) else None
        if path == '/apps/android/vincicasa/':
            self.send(200, status(query.get('version', '')))
        elif parts == ['ultimoconcorso']:
            self.send(200, draw_detail(draws_newest_first()[0]))
        elif parts == ['archivioconcorso']:
            self.send(200, {'concorsi': [draw_summary(d) for d in draws_newest_first()]})
        elif parts and parts[0] == 'archivioconcorso' and len(parts) == 3 and all(p.isdigit() for p in parts[1:]):
            year, month = int(parts[1]), int(parts[2])
            self.send(200, {'concorsi': [draw_summary(d) for d in draws_newest_first()
                                         if (draw_date(d).year, draw_date(d).month) == (year, month)]})
        elif parts and parts[0] == 'dettaglioconcorso' and len(parts) == 3 and all(p.isdigit() for p in parts[1:]):
            draw = find_draw(int(parts[1]), int(parts[2]))
            if draw:
                self.send(200, draw_detail(draw))
            else:
                self.not_found()
        elif path.startswith(TICKET_PATH) and len(path[len(TICKET_PATH):].split('/')) == 3:
            self.send(200, check_ticket(*path[len(TICKET_PATH):].split('/')))
        elif path == '/smorfia/json/paroleByLetter.asp':
            start = query.get('letter', '').lower()
            self.send(200, [{'id_parola': str(w['id']), 'nome_parola': w['nome'], 'numero_parola': str(w['numero'])}
                            for w in load('smorfia.json')['parole'] if w['nome'].lower().startswith(start)])
        elif path == '/smorfia/json/dettaglio_parole_by_id.asp':
            word = next((w for w in load('smorfia.json')['parole'] if str(w['id']) == query.get('id')), None)
            self.send(200, [{'id_dettaglio_parola': str(d['id']), 'nome_dettaglio_parola': d['nome'],
                             'descrizione_dettaglio_parola': d['descrizione'], 'numero_dettaglio_parola': str(d['numero'])}
                            for d in (word['dettagli'] if word else [])])
        elif path == '/smorfia/json/significato_dei_numeri.asp':
            # the app splits each meaning on the two characters backslash and n
            self.send(200, [{'numero': str(m['numero']), 'significato': m['significato'] + '\\n' + m['napoletano']}
                            for m in load('smorfia.json')['significati']])
        elif path.startswith('/public/lottomania/images/advbanner/'):
            name = os.path.basename(path)
            if any(b['immagine'] == name for b in load('ads.json')['banner']):
                with open(os.path.join(DATA, name), 'rb') as f:
                    self.send(200, f.read(), 'image/png')
            else:
                self.not_found()
        elif path.startswith('/promo/'):
            slot = next((s for s in load('ads.json')['promo'].values() if s['pagina'] == path[len('/promo/'):]), None)
            if slot:
                self.send(200, ('<html><body><p>%s</p></body></html>' % slot['testo']).encode('utf-8'), 'text/html; charset=utf-8')
            else:
                self.not_found()
        else:
            self.not_found()


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('--http-port', type=int, default=80)
    parser.add_argument('--https-port', type=int, default=443)
    parser.add_argument('--cert', required=True)
    parser.add_argument('--key', required=True)
    args = parser.parse_args()
    plain = ThreadingHTTPServer(('127.0.0.1', args.http_port), Handler)
    secure = ThreadingHTTPServer(('127.0.0.1', args.https_port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(args.cert, args.key)
    secure.socket = context.wrap_socket(secure.socket, server_side=True)
    threading.Thread(target=plain.serve_forever, daemon=True).start()
    print('stand-in listening on http %d and https %d' % (args.http_port, args.https_port), flush=True)
    secure.serve_forever()


if __name__ == '__main__':
    main()
